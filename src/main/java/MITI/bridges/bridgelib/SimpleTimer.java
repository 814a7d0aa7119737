package MITI.bridges.bridgelib;

/**
 * SimpleTimer Class
 * <br>
 * Converts a time value in milliseconds to hours:minutes:seconds format
 */
public class SimpleTimer
{

    private long _startTime;

     //--------------------------------------------------------------------------------------------------------

    /**
     * Class constructor, starts the timer
     */
    public SimpleTimer()
    {
        start();
    }

    /**
     * Converts the difference of two long values (milliseconds) and returns a formatted string value
     * @param startTime - Time in milliseconds
     * @param endTime - Time in milliseconds
     * @return String - Formatted time
     */
    public static String formatElapsedTime(long startTime, long endTime)
    {
        // The absolute difference is used, so the two arguments can be passed in either order.
        return formatElapsedTime(Math.abs(startTime - endTime));
    }

    //------------------------------------------------------------------------------
    // Misc methods
    //------------------------------------------------------------------------------

    /**
     * Converts a long value (milliseconds) and returns a formatted string value
     * @param timeInMilliseconds long - Time in milliseconds
     * @return String - Formatted time
     */
    public static String formatElapsedTime(long timeInMilliseconds)
    {
        // Integer division truncates partial seconds, so 1999 ms counts as 1 second.
        long totalSeconds = timeInMilliseconds / 1000L;
        StringBuilder result = new StringBuilder();

        // There are 86400 seconds in a day. Whole days are split off first so the hours field
        // stays within 0..23.
        long secondsPerDay = 60L * 60L * 24L;
        
        long numberOfDays = totalSeconds / secondsPerDay;
        totalSeconds = totalSeconds % secondsPerDay;
        
        // Example: 90061000 ms gives 90061 s, which is 1 day plus 3661 s, formatted as "01 days
        // 01:01:01".
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;

        if (numberOfDays > 0)
        {
        	appendNumber(result, numberOfDays).append(" days ");
        }

        appendNumber(result, hours).append(":");
        appendNumber(result, minutes).append(":");
        appendNumber(result, seconds);

        return result.toString();
    }

    /**
     * appendNumber - Appends number to string. If 0 <= number < 10, a leading 0 is appended first.
     * @param result StringBuilder - Input string to which number must be appended
     * @param numberToAppend long - Number to append
     * @return returns the input builder with the number (and a leading 0 if needed) appended
     */
    private static final StringBuilder appendNumber(StringBuilder result, long numberToAppend)
    {
        // Only values 0..9 get a leading zero; larger and negative numbers are appended as they
        // are.
        if(0L <= numberToAppend && numberToAppend < 10L)
        {
            result.append("0");
        }

        return result.append(numberToAppend);
    }

    /**
     * Returns the time elapsed since the start time
     * @return long - Elapsed time in milliseconds
     */
    public long getElapsedTime()
    {
    	// This reads the wall clock, so a system clock change while timing also changes the
    	// result.
    	return System.currentTimeMillis() - _startTime;
    }

    /**
     * Returns a string object containing the elapsed time
     * @return String - Elapsed time
     */
    public String toString()
    {
    	return formatElapsedTime(getElapsedTime());
    }
    
    /**
     * Sets the start time
     */
    public void start()
    {
        _startTime = System.currentTimeMillis();
    }

}
