/*
 * Ties an EditText to its clear button. Registered as the field's TextWatcher, it shows or hides
 * the button's parent after each edit. As the button's click listener, it empties the field, which
 * fires afterTextChanged and hides the parent again. The constructor sets the starting visibility
 * from the current text, so any initial text should be set before it is built.
 */
package com.brirevel.car.steward;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * The clear button and the word over it, held together by the button's parent, show while the
 * field has text; a click on the button clears the field.
 */
public class MyTextWatcher implements TextWatcher, View.OnClickListener {
	public EditText editText;
	public ImageButton ib_clear;
	public View clearView;

	public MyTextWatcher(EditText editText, ImageButton ib_clear) {
		this.editText = editText;
		this.ib_clear = ib_clear;
		// The parent, not the button, is shown and hidden, so ib_clear must already sit inside a
		// View parent.
		this.clearView = (View) ib_clear.getParent();
		// INVISIBLE keeps the space reserved, so the layout does not shift while the user types.
		clearView.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		clearView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		editText.setText("");
	}
}
