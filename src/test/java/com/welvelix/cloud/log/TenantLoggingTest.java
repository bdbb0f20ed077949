/*
 * Checks that the logging filter exposes the conversation's tenant in the MDC only for the span of
 * the filter chain, and that the log directory is a per-tenant subdirectory of the base.
 */
package com.welvelix.cloud.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.slf4j.MDC;
import org.welvelix.services.security.ConversationState;

class TenantLoggingTest {

  @BeforeEach
  void enter() {
    ConversationState conversation = new ConversationState();
    conversation.setAttribute("currentTenant", "acme");
    // Both the filter and the path provider read the tenant from the current conversation, here
    // "acme".
    ConversationState.setCurrent(conversation);
  }

  @AfterEach
  void leave() {
    ConversationState.setCurrent(null);
    // The property is removed so the base directory set in one test does not reach the next.
    System.clearProperty("log.directory");
  }

  @Test
  void filterPutsTenantIntoMdcOnlyWhileTheChainRuns() throws Exception {
    LogbackLoggingFilter filter = new LogbackLoggingFilter();
    List<String> seen = new ArrayList<>();
    filter.doFilter(null, null, (request, response) -> seen.add(MDC.get("currentTenant")));
    // The key is gone once the chain returns normally.
    assertNull(MDC.get("currentTenant"));
    // The chain throws, the exception passes out of the filter, and the key is still removed
    // afterwards.
    assertThrows(ServletException.class, () -> filter.doFilter(null, null, (request, response) -> {
      seen.add(MDC.get("currentTenant"));
      throw new ServletException("failed");
    }));
    assertNull(MDC.get("currentTenant"));
    assertEquals(List.of("acme", "acme"), seen);
  }

  @Test
  void logDirectoryIsTheBaseWithTheTenantAsSubdirectory() {
    System.setProperty("log.directory", "/var/log/portal");
    // Base "/var/log/portal" plus the separator plus "acme".
    assertEquals("/var/log/portal" + File.separator + "acme", new TenancyLogPathProvider().getLogDirectory());
  }
}
