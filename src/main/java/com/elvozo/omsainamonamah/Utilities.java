package com.elvozo.omsainamonamah;

public class Utilities {

	/**
	 * Formats a play position as m:ss, or h:mm:ss from one hour on.
	 */
	public String milliSecondsToTimer(long milliseconds)
	{
		long hours = milliseconds / (1000 * 60 * 60);
		long minutes = milliseconds / (1000 * 60) % 60;
		long seconds = milliseconds / 1000 % 60;
		if (hours > 0)
		{
			return String.format("%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format("%d:%02d", minutes, seconds);
	}

	/**
	 * Share of the total that is played, as a whole percent.
	 */
	public int getProgressPercentage(long currentDuration, long totalDuration)
	{
		return (int) (100.0 * currentDuration / totalDuration);
	}
}
