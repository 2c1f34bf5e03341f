/*
 * Serializable holder for a counter and an Hcn string.
 */
package de.Cysalor.Hockey.HockeyApp;

import java.io.Serializable;

public class Team implements Serializable {

	private static final long serialVersionUID = 1L;

	public int Cnt = 0;
	public String Hcn = "";
}
