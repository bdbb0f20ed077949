// Stand-in for the platform's JCR configuration error.
package org.welvelix.services.jcr.config;

public class RepositoryConfigurationException extends Exception
{
   public RepositoryConfigurationException(String message)
   {
      super(message);
   }
}
