/*
 * Base for Mosby MVP activities, adding shared setup and dialogs on top of MvpActivity. onCreate
 * builds one ProgressDialog that the show and hide methods reuse, and it applies the common
 * activity setup. Every setContentView call also sets up the support action bar. The two error
 * methods build the same dialog and differ only in how the ExceptionDialogRepresentation gets its
 * title and text.
 */
package com.ixnetor.wordfeud.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.ixnetor.wordfeud.ui.dialog.ExceptionDialogRepresentation;
import com.ixnetor.wordfeud.ui.dialog.ProgressDialogBuilder;
import com.ixnetor.wordfeud.ui.dialog.SimpleDialogFragment;

public abstract class MvpBaseActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P> {

	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The single progress dialog exists only after onCreate, so the progress methods must not
		// be called earlier.
		mProgressDialog = new ProgressDialogBuilder(this).create();
		ActivityHelper.initializeActivity(this, canShowLandscapeOrientationOnPhone());
	}
	
	/**
	 * @return false to disallow landscape orientation on phones. By default it returns false.
	 */
	protected boolean canShowLandscapeOrientationOnPhone() {
		return false;
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The action bar is set up after the layout is inflated, because it depends on the content
		// view.
		ActivityHelper.setupSupportActionBar(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final boolean handled;
		// The up or home button closes this activity instead of going to a parent screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	public void showProgress() {
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}
	
	public void showCancelableProgress() {
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
	}
	
	public void hideProgress() {
		// hide keeps the dialog for later show calls. It is released only by dismiss in onDestroy,
		// which runs before super.onDestroy.
		mProgressDialog.hide();
	}

	@Override
	protected void onDestroy() {
		mProgressDialog.dismiss();
		super.onDestroy();
	}

	public void showErrorMessage(Exception e) {
		ExceptionDialogRepresentation representation = new ExceptionDialogRepresentation(this, e);
		new SimpleDialogFragment.Builder(this)
		.setTitle(representation.getTitle())
		.setMessage(representation.getMessage())
		.create()
		.showOnce(getSupportFragmentManager());
	}

	public void showProtocolErrorMessage(String errorType, String errorMessage) {
		ExceptionDialogRepresentation representation = new ExceptionDialogRepresentation(this, errorType, errorMessage);
		new SimpleDialogFragment.Builder(this)
		.setTitle(representation.getTitle())
		.setMessage(representation.getMessage())
		.create()
		.showOnce(getSupportFragmentManager());
	}
}
