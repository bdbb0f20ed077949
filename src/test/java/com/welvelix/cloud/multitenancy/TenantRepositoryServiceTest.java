/*
 * Checks how TenantRepositoryService treats callers. One whose conversation names a tenant is
 * confined to that tenant's repository. One without a tenant reaches the full set of repositories.
 * The current repository comes from the thread-bound name first, then from the conversation.
 * Plugins declared externally for RepositoryService are merged into the service's own component
 * entry when the service is set up.
 */
package com.welvelix.cloud.multitenancy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.jcr.AccessDeniedException;
import javax.jcr.RepositoryException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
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
import org.welvelix.services.security.ConversationState;

class TenantRepositoryServiceTest {

  private TenantRepositoryService service;

  /**
   * Three repositories with "repository" as the default. The configuration manager goes into the
   * container before the service is built and started, so the merge test can see its effect.
   */
  private static TenantRepositoryService newService(Configuration configuration) {
    List<RepositoryEntry> entries = new ArrayList<>();
    for (String name : new String[] {"repository", "acme", "beta"}) {
      entries.add(new RepositoryEntry(name));
    }
    ExoContainer container = new ExoContainer();
    container.registerComponentInstance(ConfigurationManager.class, new ConfigurationManager(configuration));
    TenantRepositoryService service = new TenantRepositoryService(new RepositoryServiceConfiguration("repository", entries),
        new ExoContainerContext(container), null);
    service.start();
    return service;
  }

  /**
   * A null tenant still sets a conversation, just one without the attribute, which the service
   * treats as a caller with no tenant.
   */
  private static void conversation(String tenant) {
    ConversationState state = new ConversationState();
    if (tenant != null) {
      state.setAttribute("currentTenant", tenant);
    }
    ConversationState.setCurrent(state);
  }

  @BeforeEach
  void create() {
    service = newService(new Configuration());
  }

  @AfterEach
  void leave() {
    ConversationState.setCurrent(null);
    // Clears the thread-bound name so it cannot carry over to the next test.
    service.resetCurrentRepository();
  }

  @Test
  void tenantIsConfinedToItsOwnRepository() throws Exception {
    service.setCurrentRepositoryName("acme");
    conversation("acme");
    // Creating, removing, checking removal of, or fetching any repository other than its own is
    // denied to tenant "acme".
    assertThrows(AccessDeniedException.class, () -> service.createRepository(new RepositoryEntry("gamma")));
    assertThrows(AccessDeniedException.class, () -> service.removeRepository("beta"));
    assertThrows(AccessDeniedException.class, () -> service.canRemoveRepository("beta"));
    assertThrows(AccessDeniedException.class, () -> service.getRepository("beta"));
    RepositoryServiceConfiguration config = service.getConfig();
    // The default name in the config stays "repository", but only the tenant's own entry is
    // listed: 1 of the 3.
    assertEquals("repository", config.getDefaultRepositoryName());
    assertEquals(1, config.getRepositoryConfigurations().size());
    assertEquals("acme", config.getRepositoryConfiguration("acme").getName());
    assertEquals("acme", service.getRepository("acme").getName());
    // For a tenant, the default repository is its own, not "repository".
    assertEquals("acme", service.getDefaultRepository().getName());
  }

  @Test
  void withoutTenantCallsReachTheDelegate() throws Exception {
    // The conversation has no tenant, so every call reaches the full set of repositories.
    conversation(null);
    service.createRepository(new RepositoryEntry("gamma"));
    // Three configured plus "gamma" makes 4.
    assertEquals(4, service.getConfig().getRepositoryConfigurations().size());
    assertTrue(service.canRemoveRepository("gamma"));
    service.removeRepository("gamma");
    // After removal the name is unknown, so the lookup throws RepositoryException.
    assertThrows(RepositoryException.class, () -> service.getRepository("gamma"));
    assertEquals("beta", service.getRepository("beta").getName());
    assertEquals("repository", service.getDefaultRepository().getName());
  }

  @Test
  void currentRepositoryTakesThreadNameThenConversationElseThrows() throws Exception {
    // Neither a thread-bound name nor a conversation is present, so there is no current
    // repository.
    assertThrows(RepositoryException.class, service::getCurrentRepository);
    conversation("beta");
    assertEquals("beta", service.getCurrentRepository().getName());
    // The thread-bound name wins over the conversation's "beta".
    service.setCurrentRepositoryName("acme");
    assertEquals("acme", service.getCurrentRepository().getName());
    // An unconfigured name is rejected and the earlier name "acme" stays bound.
    assertThrows(RepositoryConfigurationException.class, () -> service.setCurrentRepositoryName("zeta"));
    assertEquals("acme", service.getCurrentRepositoryName());
    service.resetCurrentRepository();
    // After the reset no name is bound, and the conversation's "beta" applies again.
    assertNull(service.getCurrentRepositoryName());
    assertEquals("beta", service.getCurrentRepository().getName());
  }

  @Test
  void externalPluginsAreMergedIntoTheComponentsPlugins() {
    ComponentPlugin own = new ComponentPlugin("own", "x.Own");
    ComponentPlugin external = new ComponentPlugin("external", "x.External");
    Configuration configuration = new Configuration();
    // The external plugins are declared against the RepositoryService interface name, while the
    // component entry below uses the implementation's name.
    configuration.addExternalComponentPlugins(new ExternalComponentPlugins(RepositoryService.class.getName(), List.of(external)));
    Component withList = new Component(TenantRepositoryService.class.getName());
    withList.setComponentPlugins(new ArrayList<>(List.of(own)));
    configuration.addComponent(withList);
    newService(configuration);
    // The external plugin is appended after the component's own plugin, in the same list object.
    assertEquals(List.of(own, external), withList.getComponentPlugins());

    Component withoutList = new Component(TenantRepositoryService.class.getName());
    // Same key as withList, so this entry replaces withList in the configuration and the second
    // service merges only into it.
    configuration.addComponent(withoutList);
    newService(configuration);
    // A component without a plugin list receives the external plugins as its list.
    assertEquals(List.of(external), withoutList.getComponentPlugins());
  }
}
