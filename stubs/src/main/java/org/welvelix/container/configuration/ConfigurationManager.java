// Stand-in for the platform's configuration manager: hands out the container's configuration.
package org.welvelix.container.configuration;

import org.welvelix.container.xml.Configuration;

public class ConfigurationManager
{
   private final Configuration configuration;

   public ConfigurationManager(Configuration configuration)
   {
      this.configuration = configuration;
   }

   public Configuration getConfiguration()
   {
      return configuration;
   }
}
