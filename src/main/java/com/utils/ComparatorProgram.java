/*
 * Orders Programs by the size of their ad lists, largest first, so a sort puts the apps with the
 * most ads at the top.
 */
package com.utils;

import com.model.Program;

import java.util.Comparator;

public class ComparatorProgram implements Comparator<Program>{
	@Override
	public int compare(Program lhs, Program rhs) {
		return lhs.getAdList().size() == rhs.getAdList().size() ? 0 :
			rhs.getAdList().size() - lhs.getAdList().size();
	}
}
