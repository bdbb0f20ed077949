// Stand-in for the platform's log reader path provider: the base log directory.
package org.welvelix.logreader;

public class SystemLogPathProvider
{
   public static final String LOG_DIRECTORY_PROPERTY = "log.directory";

   /**
    * @return the directory named by the log.directory system property, else "logs"
    */
   public String getLogDirectory()
   {
      return System.getProperty(LOG_DIRECTORY_PROPERTY, "logs");
   }
}
