/*
 * Accepts file names that start with the prefix and then a dot: with prefix "skin", "skin.png"
 * passes but "skins.png" fails.
 */
package com.android.inputmethod.theme.diy;

import java.io.File;
import java.io.FilenameFilter;

class PrefixFilenameFilter implements FilenameFilter {
	final String prefix;
	final DiyThemeContext owner;

	PrefixFilenameFilter(DiyThemeContext owner, String prefix) {
		this.owner = owner;
		this.prefix = prefix;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.startsWith(this.prefix + ".");
	}
}
