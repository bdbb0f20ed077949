// Stand-in for the platform's JCR service configuration: the default repository's name and the
// entries of the configured repositories.
package org.welvelix.services.jcr.config;

import java.util.List;

public class RepositoryServiceConfiguration
{
   protected String defaultRepositoryName;

   protected List<RepositoryEntry> repositoryConfigurations;

   public RepositoryServiceConfiguration()
   {
   }

   public RepositoryServiceConfiguration(String defaultRepositoryName, List<RepositoryEntry> repositoryConfigurations)
   {
      this.defaultRepositoryName = defaultRepositoryName;
      this.repositoryConfigurations = repositoryConfigurations;
   }

   public String getDefaultRepositoryName()
   {
      return defaultRepositoryName;
   }

   public List<RepositoryEntry> getRepositoryConfigurations()
   {
      return repositoryConfigurations;
   }

   public RepositoryEntry getRepositoryConfiguration(String name) throws RepositoryConfigurationException
   {
      for (RepositoryEntry entry : repositoryConfigurations)
      {
         if (entry.getName().equals(name))
         {
            return entry;
         }
      }
      throw new RepositoryConfigurationException("Repository '" + name + "' is not configured");
   }
}
