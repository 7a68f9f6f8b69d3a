/*
 * Repeat choices stored by name through PlayRepeatPrefs; renaming a constant makes stored values
 * fall back to repeatall.
 */
package dang.android.scientificamerican;

public enum RepeatMode 
{
	norepeat,
	repeatone,
	repeatall
	;
}
