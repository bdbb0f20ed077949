// Stand-in for the platform's JCR repository service interface, with the members that the
// tenant parts call.
package org.welvelix.services.jcr;

import javax.jcr.RepositoryException;

import org.welvelix.services.jcr.config.RepositoryConfigurationException;
import org.welvelix.services.jcr.core.ManageableRepository;

public interface RepositoryService
{
   ManageableRepository getRepository(String name) throws RepositoryException, RepositoryConfigurationException;

   void setCurrentRepositoryName(String name) throws RepositoryConfigurationException;

   void resetCurrentRepository();
}
