/*
 * Builds a repository-service configuration narrowed to one tenant. The default repository name is
 * copied from the full configuration, and the repository list holds only the entry that the full
 * configuration returns for the tenant name.
 */
package com.welvelix.cloud.multitenancy;

import java.util.ArrayList;
import java.util.List;

import org.welvelix.services.jcr.config.RepositoryConfigurationException;
import org.welvelix.services.jcr.config.RepositoryEntry;
import org.welvelix.services.jcr.config.RepositoryServiceConfiguration;

public class TenancyRepositoryServiceConfiguration extends RepositoryServiceConfiguration
{
  
  public TenancyRepositoryServiceConfiguration(String tenantName, RepositoryServiceConfiguration repositoryServiceConfiguration) throws RepositoryConfigurationException
  {
    this.defaultRepositoryName = repositoryServiceConfiguration.getDefaultRepositoryName();
    List<RepositoryEntry> list = new ArrayList<RepositoryEntry>();
    list.add(repositoryServiceConfiguration.getRepositoryConfiguration(tenantName));
    this.repositoryConfigurations = list;
  }
}
