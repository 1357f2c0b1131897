package com.fennonix.logging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintWriter;

public class codeLib {

    /**
     * Converts a throwables stack trace to a string representation. It can be used to log
     * the stack trace parts of the exception to a file.
     * @param e The throwable to expand in to a string. 
     * @return A string representing the stack trace of the throwable passed.
     */
    public static String getStackTraceAsString(Throwable e) {
        String sRetval = "";
        OutputStream out = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(out);
        e.printStackTrace(pw);
        pw.flush();
        sRetval = out.toString();
        pw.close();
        return sRetval;
    }

    
    /**
     * Method get the pathname up to but not including filename and extension.
     * <br>
     * @param sFileSpec The full filepath of the LogFile
     * @return The absolute filepath if one is in the argument, or the 'user.dir' 
     *         system property value (i.e. from where ever this program is being run)
     *
     */
   public static String getPathFromFileSpec(String sFileSpec) {
       if (sFileSpec == null) {
           return null;
       }

       // A name with no separator resolves to the working directory, so a bare name always has a
       // valid directory.
       if (sFileSpec.indexOf(File.separator) == -1) {
           return System.getProperty("user.dir");
       }

       // For example, "logs/app.log" gives "logs". A separator at index 0 gives the root directory.
       int idx = sFileSpec.lastIndexOf(File.separator);
       return sFileSpec.substring(0, idx == 0 ? 1 : idx);
   }

   
   /**
    * static utility method to determine whether or not the pathname contained in the filespec 
    * points to an existing directory.
    * <br>
    * @param sFileSpec The full pathname for a given file
    * @return 
    * 					true - if the path contained in the filespec string exists
    * 					false - otherwise
    */
   public static boolean hasValidDirectory(String sFileSpec) {
       // A null filespec returns null here, and then throws NullPointerException at the length
       // check below.
       String sDir = getPathFromFileSpec(sFileSpec);    // get the path component out of the filespec
 
       if (sFileSpec.length() > 0) {
          // An empty string has no separator, so it would map to user.dir; the length check
          // returns true before that is used.
          return new File(sDir).isDirectory();
       } else {
           return true; // an empty filespec cannot have a path, so just return true
       }
   }

public static void main(String[] args) {
	
}
}
