/*
 * Wraps a repository service implementation and restricts it per tenant. When the current
 * conversation state carries a "currentTenant" attribute, create, remove and can-remove calls are
 * refused, the configuration is narrowed to that tenant, and default-repository lookups go to the
 * wrapped service's current repository. A thread-local name, set by setCurrentRepositoryName and
 * cleared by resetCurrentRepository, takes precedence over the conversation tenant in
 * getCurrentRepository. Lifecycle calls and plugin registration pass straight through to the
 * wrapped service.
 */
package com.welvelix.cloud.multitenancy;

import java.util.ArrayList;
import java.util.List;

import javax.jcr.AccessDeniedException;
import javax.jcr.RepositoryException;

import org.welvelix.container.ExoContainer;
import org.welvelix.container.ExoContainerContext;
import org.welvelix.container.configuration.ConfigurationManager;
import org.welvelix.container.xml.Component;
import org.welvelix.container.xml.ComponentPlugin;
import org.welvelix.container.xml.Configuration;
import org.welvelix.container.xml.ExternalComponentPlugins;
import org.welvelix.services.jcr.RepositoryService;
import org.welvelix.services.jcr.config.RepositoryConfigurationException;
import org.welvelix.services.jcr.config.RepositoryEntry;
import org.welvelix.services.jcr.config.RepositoryServiceConfiguration;
import org.welvelix.services.jcr.core.ManageableRepository;
import org.welvelix.services.jcr.core.security.JCRRuntimePermissions;
import org.welvelix.services.jcr.impl.RepositoryCreationSynchronizer;
import org.welvelix.services.jcr.impl.RepositoryServiceImpl;
import org.welvelix.services.security.ConversationState;
import org.picocontainer.Startable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TenantRepositoryService implements RepositoryService, Startable
{

  private static final Logger LOG = LoggerFactory.getLogger(TenantRepositoryService.class);

  private final RepositoryServiceImpl repositoryService;

  /**
   * Per-thread override for getCurrentRepository, where null means fall back to the conversation
   * tenant. Each thread has its own value, so a name set on one thread is not seen by others.
   */
  private final ThreadLocal<String> currentRepositoryName = new ThreadLocal<>();

  public TenantRepositoryService(RepositoryServiceConfiguration configuration,
                                 ExoContainerContext context,
                                 RepositoryCreationSynchronizer synchronizer)
  {
    this(new RepositoryServiceImpl(configuration, context, synchronizer), context);
  }

  TenantRepositoryService(RepositoryServiceImpl rs, ExoContainerContext context)
  {
    this.repositoryService = rs;

    initExternalPlugins(context);

    // Clears the value only for the constructing thread; other threads start with null anyway.
    currentRepositoryName.set(null);
  }

  /**
   * Init external plugins defined in configuration for RepositoryService type.
   */
  private void initExternalPlugins(ExoContainerContext context)
  {
    // Merges the external plugins registered under the RepositoryService interface name into this
    // class's own component entry, so plugins configured for the interface also reach this
    // wrapper. Nothing happens without a configuration manager, or when either the external
    // plugins or this class's component entry is absent.
    ExoContainer container = context.getContainer();
    ConfigurationManager cm =
                            (ConfigurationManager) container.getComponentInstanceOfType(ConfigurationManager.class);
    if (cm != null)
    {
      Configuration conf = cm.getConfiguration();

      ExternalComponentPlugins plugins = conf.getExternalComponentPlugins(RepositoryService.class.getName());
      Component currentComponent = conf.getComponent(this.getClass().getName());

      if (plugins == null || currentComponent == null)
      {
        return;
      }

      List<ComponentPlugin> myPlugins = currentComponent.getComponentPlugins();
      // An existing plugin list is extended in place. Otherwise a fresh list is installed, because
      // there is none to extend.
      if (myPlugins != null)
      {
        myPlugins.addAll(plugins.getComponentPlugins());
      }
      else
      {
        List<ComponentPlugin> newList = new ArrayList<>();
        newList.addAll(plugins.getComponentPlugins());
        currentComponent.setComponentPlugins(newList);
      }
    }
  }

  public void addPlugin(org.welvelix.container.component.ComponentPlugin plugin)
  {
    repositoryService.addPlugin(plugin);
  }

  public boolean canRemoveRepository(String name) throws RepositoryException
  {
    ConversationState conversationState = ConversationState.getCurrent();
    // A tenant-scoped caller is any conversation with a non-null "currentTenant", and such callers
    // are refused. Calls with no conversation state or no tenant attribute are delegated
    // unchanged.
    if (conversationState != null && conversationState.getAttribute("currentTenant") != null)
    {
      throw new AccessDeniedException("Have no rights to check for removing repository");
    }
    return repositoryService.canRemoveRepository(name);
  }

  public void createRepository(RepositoryEntry rEntry) throws RepositoryConfigurationException, RepositoryException
  {
    ConversationState conversationState = ConversationState.getCurrent();
    if (conversationState != null && conversationState.getAttribute("currentTenant") != null)
    {
      throw new AccessDeniedException("Have no rights to create repository");
    }
    repositoryService.createRepository(rEntry);
  }
  
  public RepositoryServiceConfiguration getConfig()
  {
    ConversationState conversationState = ConversationState.getCurrent();
    if (conversationState != null && conversationState.getAttribute("currentTenant") != null)
    {
      try
      {
        // Example: with tenant "acme", the caller sees only the "acme" entry plus the full
        // configuration's default name. Configuration errors are rethrown unchecked because
        // getConfig declares no checked exception.
        return new TenancyRepositoryServiceConfiguration((String) conversationState.getAttribute("currentTenant"), repositoryService.getConfig());
      }
      catch (RepositoryConfigurationException e)
      {
        throw new RuntimeException(e.getLocalizedMessage(), e);
      }
    }
    return repositoryService.getConfig();
  }

  public ManageableRepository getDefaultRepository() throws RepositoryException, RepositoryConfigurationException
  {
    ConversationState conversationState = ConversationState.getCurrent();
    if (conversationState != null && conversationState.getAttribute("currentTenant") != null)
    {
      // A tenant caller gets the wrapped service's current repository instead of the global
      // default. This uses the wrapped service's own lookup, not this class's
      // thread-local-then-tenant order.
      return repositoryService.getCurrentRepository();
    }
    return repositoryService.getDefaultRepository();
  }
  
  @Deprecated
  public ManageableRepository getRepository(String tenantName) throws RepositoryException, RepositoryConfigurationException
  {
    LOG.warn("Depricated usage of getRepository('{}') use getCurrentRepository instead.", tenantName);
    if (LOG.isDebugEnabled())
    {
      LOG.error("Depricated usage get repository by name", new RepositoryException("Depricated usage get repository by name"));
    }
    // Example: tenant "acme" asking for "acme" proceeds, while asking for "other" is refused. With
    // no conversation state or no tenant attribute, any name is delegated.
    ConversationState conversationState = ConversationState.getCurrent();
    if (conversationState != null)
    {
      String currentTenant = (String) conversationState.getAttribute("currentTenant");
      if (currentTenant != null && !currentTenant.equals(tenantName))
      {
        throw new AccessDeniedException("Have no rights to get repository '" + tenantName + "'");
      }
    }
    return repositoryService.getRepository(tenantName); 
  }

  public void removeRepository(String name) throws RepositoryException
  {
    ConversationState conversationState = ConversationState.getCurrent();
    if (conversationState != null && conversationState.getAttribute("currentTenant") != null)
    {
      throw new AccessDeniedException("Have no rights to remove repository");
    }
    repositoryService.removeRepository(name);
  }

  public ManageableRepository getCurrentRepository() throws RepositoryException
  {
    // Lookup order is the thread-local name from setCurrentRepositoryName, then the conversation's
    // tenant, otherwise an exception. There is no fallback to the default repository.
    String currentRepo = this.currentRepositoryName.get();
    if (currentRepo != null)
    {
      return repositoryService.getRepository(currentRepo);
    }
    ConversationState conversationState = ConversationState.getCurrent();
    if (conversationState != null)
    {
      currentRepo = (String) conversationState.getAttribute("currentTenant");
      if (currentRepo != null)
      {
        return repositoryService.getRepository(currentRepo);
      }
    }
    throw new RepositoryException("Current repository not found or not set");
  }

  @Deprecated
  public ManageableRepository getRepository() throws RepositoryException, RepositoryConfigurationException
  {
    // Delegates without any tenant check.
    return repositoryService.getRepository();
  }

  public void setCurrentRepositoryName(String repositoryName) throws RepositoryConfigurationException
  {
    // The wrapped service is updated first, so if it rejects the name with an exception, the
    // thread-local keeps its previous value.
    repositoryService.setCurrentRepositoryName(repositoryName);
    currentRepositoryName.set(repositoryName);
  }
  
  @Override
  public void resetCurrentRepository()
  {
    // Requires the repository-management permission under a security manager. It clears only this
    // wrapper's thread-local, not the wrapped service's current repository name.
    SecurityManager security = System.getSecurityManager();
    if (security != null)
    {
      security.checkPermission(JCRRuntimePermissions.MANAGE_REPOSITORY_PERMISSION);
    }
    currentRepositoryName.set(null);
  }

  public String getCurrentRepositoryName()
  {
    return this.currentRepositoryName.get();
  }

  public void start()
  {
    // Lifecycle is delegated; the wrapper has nothing of its own to start or stop.
    repositoryService.start();
  }

  public void stop()
  {
    repositoryService.stop();
  }

}
