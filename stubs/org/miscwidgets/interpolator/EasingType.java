// Replacement for android-misc-widgets' EasingType (no registry serves that library): only the member the app calls.
package org.miscwidgets.interpolator;

public class EasingType {
	public enum Type {
		OUT
	}
}
