// Stand-in for the platform's JCR repository service: keeps in-memory repositories made from the
// configuration's entries.
package org.welvelix.services.jcr.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jcr.RepositoryException;

import org.welvelix.container.ExoContainerContext;
import org.welvelix.container.component.ComponentPlugin;
import org.welvelix.services.jcr.config.RepositoryConfigurationException;
import org.welvelix.services.jcr.config.RepositoryEntry;
import org.welvelix.services.jcr.config.RepositoryServiceConfiguration;
import org.welvelix.services.jcr.core.ManageableRepository;

public class RepositoryServiceImpl
{
   private final RepositoryServiceConfiguration config;

   private final Map<String, ManageableRepository> repositories = new ConcurrentHashMap<String, ManageableRepository>();

   private final List<ComponentPlugin> plugins = new ArrayList<ComponentPlugin>();

   private volatile String currentRepositoryName;

   /**
    * The context and synchronizer arguments are ignored in this stub, which only makes an offline
    * in-memory repository for each configured entry, while the platform's service builds real
    * repositories.
    */
   public RepositoryServiceImpl(RepositoryServiceConfiguration configuration, ExoContainerContext context,
      RepositoryCreationSynchronizer synchronizer)
   {
      this.config = configuration;
      this.currentRepositoryName = configuration.getDefaultRepositoryName();
      for (RepositoryEntry entry : configuration.getRepositoryConfigurations())
      {
         repositories.put(entry.getName(), new ManageableRepository(entry.getName()));
      }
   }

   /**
    * Plugins are only stored here and never read again, unlike the platform's service, which uses
    * the plugins it was given when it starts.
    */
   public void addPlugin(ComponentPlugin plugin)
   {
      plugins.add(plugin);
   }

   public boolean canRemoveRepository(String name) throws RepositoryException
   {
      return repositories.containsKey(name);
   }

   public synchronized void createRepository(RepositoryEntry entry) throws RepositoryConfigurationException, RepositoryException
   {
      if (repositories.containsKey(entry.getName()))
      {
         throw new RepositoryConfigurationException("Repository '" + entry.getName() + "' already exists");
      }
      config.getRepositoryConfigurations().add(entry);
      ManageableRepository repository = new ManageableRepository(entry.getName());
      repository.setState(ManageableRepository.ONLINE);
      repositories.put(entry.getName(), repository);
   }

   public synchronized void removeRepository(String name) throws RepositoryException
   {
      if (!canRemoveRepository(name))
      {
         throw new RepositoryException("Repository '" + name + "' can not be removed");
      }
      repositories.remove(name).setState(ManageableRepository.OFFLINE);
      config.getRepositoryConfigurations().removeIf(entry -> entry.getName().equals(name));
   }

   public RepositoryServiceConfiguration getConfig()
   {
      return config;
   }

   public ManageableRepository getRepository(String name) throws RepositoryException
   {
      ManageableRepository repository = repositories.get(name);
      if (repository == null)
      {
         throw new RepositoryException("Repository '" + name + "' not found");
      }
      return repository;
   }

   public ManageableRepository getCurrentRepository() throws RepositoryException
   {
      return getRepository(currentRepositoryName);
   }

   public ManageableRepository getRepository() throws RepositoryException
   {
      return getCurrentRepository();
   }

   public ManageableRepository getDefaultRepository() throws RepositoryException
   {
      return getRepository(config.getDefaultRepositoryName());
   }

   public void setCurrentRepositoryName(String name) throws RepositoryConfigurationException
   {
      if (!repositories.containsKey(name))
      {
         throw new RepositoryConfigurationException("Repository '" + name + "' not found");
      }
      currentRepositoryName = name;
   }

   public void start()
   {
      for (ManageableRepository repository : repositories.values())
      {
         repository.setState(ManageableRepository.ONLINE);
      }
   }

   public void stop()
   {
      for (ManageableRepository repository : repositories.values())
      {
         repository.setState(ManageableRepository.OFFLINE);
      }
   }
}
