/*
 * Prints a fixed version string to standard output when run.
 */
package com.quanenia.smoothieswipe;

public class GetVersionCode 
{
	public static void main(String args[])
	{		
		System.out.println("1.14.10");
	}
}
