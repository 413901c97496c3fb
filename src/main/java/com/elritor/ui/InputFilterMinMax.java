/*
 * Checks the whole text an edit would leave, not only the typed characters, so every single
 * keystroke must itself leave an in-range number.
 */
package com.elritor.ui;

import android.text.InputFilter;
import android.text.Spanned;

// Alanın düzenleme sonrası metni [min, max] aralığında bir sayı değilse düzenlemeyi reddeder.
public class InputFilterMinMax implements InputFilter {
	private final double min, max;

	public InputFilterMinMax(double min, double max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Splices source[start, end) into dest in place of [dstart, dend); for example, typing "5"
		// at index 1 of "12" gives "152".
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
		try {
			double value = Double.parseDouble(result);
			if (value >= min && value <= max) return null;
		} catch (NumberFormatException e) {
			// sayı değil
		}
		// Returning "" drops the typed text. An empty result, "-" or "." cannot be parsed, so
		// clearing the field is refused, and with min 10 a first digit of 5 is refused too.
		return "";
	}
}
