/*
 * Turns a list of rejected words into a localized alert and shows it through the activity's dialog
 * handler. The title and message wording switch to the plural form when more than one distinct
 * word remains after duplicates are removed. For an empty list, the singular title and message are
 * used, with an empty word list.
 */
package com.ixnetor.wordfeud.ui;

import com.ixnetor.wordfeud.R;

import java.util.ArrayList;
import java.util.HashSet;

public class ShowDialog {
	BaseActivity mActivity;

	public ShowDialog(BaseActivity activity) {
		mActivity = activity;
	}

	public void forIllegalWords(ArrayList<String> illegalWords) {
		String title;
		if(uniqueWords(illegalWords).size() > 1) {
			title = getString(R.string.invalid_words);
		} else {
			title = getString(R.string.invalid_word);
		}
		String message = "";
		illegalWords = uniqueWords(illegalWords);
		// Joins the words so that the localized "and" sits before the last word and commas
		// separate the rest. For three words this gives "A, B and C"; a single word gets no
		// separator.
		for(int i=0; i<illegalWords.size(); i++) {
			message += illegalWords.get(i);
			if(i == illegalWords.size() - 2) {
				message += " " + getString(R.string.and_in_list_of_words) + " ";
			} else if(i < illegalWords.size() - 1) {
				message += ", ";
			}
		}

		if(illegalWords.size() > 1) {
			message = getString(R.string.multiple_words_are_not_in_our_dictionary, message);
		} else {
			message = getString(R.string.single_word_is_not_in_our_dictionary, message);
		}
		showOk(title, message, true);

	}

	/**
	 * Collects the words into a HashSet, so the returned list has no duplicates but does not keep
	 * the input order.
	 */
	private ArrayList<String> uniqueWords(ArrayList<String> illegalWords) {
		HashSet<String> unique = new HashSet<String>();
		for(String word : illegalWords) {
			if(!unique.contains(word)) {
				unique.add(word);
			}
		}
		ArrayList<String> result = new ArrayList<String>();
		result.addAll(unique);
		return result;
	}

	protected void showOk(String title, String message,
			boolean shouldDismissProgressDialog) {
		mActivity.getDialogHandler().showOk(title, message, shouldDismissProgressDialog);
	}

	private String getString(int resId, Object... formatArgs) {
		return mActivity.getApplicationContext().getString(resId, formatArgs);
	}
}
