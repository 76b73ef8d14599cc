package com.ixnetor.wordfeud.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits HTML into tags and text, and wraps every web address found in the text in a link. The
 * input must already be HTML with escaped text, as the chat builds it: an address ends at
 * whitespace, at a tag or at an escaped character other than "&amp;". Text inside an existing
 * link is left alone.
 */
public class UrlHtmlTokenizer {

	/**
	 * "http://", "https://" or "www." followed by characters that are no whitespace, no tag and
	 * no entity except "&amp;", which stays part of the address.
	 */
	private static final Pattern URL_PATTERN = Pattern.compile(
			"(?i)\\b(?:https?://|www\\.)(?:[^\\s<>\"&]|&amp;)+");

	/**
	 * Punctuation that usually ends the sentence rather than the address, e.g. the dot in
	 * "see www.example.com.".
	 */
	private static final String TRAILING_PUNCTUATION = ".,;:!?)";

	private final String mHtml;

	public UrlHtmlTokenizer(String html) {
		mHtml = html;
	}

	/**
	 * Returns the HTML with each address in the text replaced by
	 * &lt;a href="address"&gt;address&lt;/a&gt;. Addresses starting with "www." get "http://" in
	 * the href.
	 */
	public String tokenize() {
		StringBuilder result = new StringBuilder(mHtml.length());
		boolean insideLink = false;
		int position = 0;
		while (position < mHtml.length()) {
			int tagStart = mHtml.indexOf('<', position);
			int tagEnd = tagStart == -1 ? -1 : mHtml.indexOf('>', tagStart);
			// An unclosed '<' can't start a tag, so the rest is text.
			if (tagEnd == -1) {
				tagStart = mHtml.length();
			}

			String text = mHtml.substring(position, tagStart);
			result.append(insideLink ? text : linkify(text));

			if (tagStart < mHtml.length()) {
				String tag = mHtml.substring(tagStart, tagEnd + 1);
				String lowerCaseTag = tag.toLowerCase();
				if (lowerCaseTag.startsWith("<a ") || lowerCaseTag.equals("<a>")) {
					insideLink = true;
				} else if (lowerCaseTag.startsWith("</a")) {
					insideLink = false;
				}
				result.append(tag);
				position = tagEnd + 1;
			} else {
				position = tagStart;
			}
		}
		return result.toString();
	}

	private static String linkify(String text) {
		StringBuilder result = new StringBuilder(text.length());
		Matcher matcher = URL_PATTERN.matcher(text);
		int position = 0;
		while (matcher.find()) {
			int end = matcher.end();
			while (end > matcher.start() && TRAILING_PUNCTUATION.indexOf(text.charAt(end - 1)) != -1) {
				end--;
			}
			String url = text.substring(matcher.start(), end);
			String match = matcher.group();
			boolean isWww = match.regionMatches(true, 0, "www.", 0, 4);
			int prefixLength = isWww ? 4 : match.indexOf("//") + 2;
			// Nothing is left after the prefix once the punctuation is gone: no link.
			if (url.length() <= prefixLength) {
				continue;
			}
			String href = isWww ? "http://" + url : url;

			result.append(text, position, matcher.start());
			result.append("<a href=\"").append(href).append("\">").append(url).append("</a>");
			position = end;
		}
		result.append(text.substring(position));
		return result.toString();
	}
}
