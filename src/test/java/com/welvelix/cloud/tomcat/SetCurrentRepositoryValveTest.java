/*
 * Runs a real embedded Tomcat on a loopback port with the SetCurrentRepositoryValve in front of
 * one servlet. It sends raw requests with different Host headers. An online tenant reaches the
 * servlet with its repository current and cleared afterwards. A tenant without a ready repository
 * gets 502 and never reaches the servlet. The bare master host passes with no repository.
 */
package com.welvelix.cloud.tomcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.welvelix.cloud.multitenancy.TemporaryTenantStateHolder;
import com.welvelix.cloud.multitenancy.TenantNameResolver;
import com.welvelix.cloud.multitenancy.TenantRepositoryService;
import com.welvelix.cloud.status.TenantState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.valves.ValveBase;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.welvelix.container.ExoContainer;
import org.welvelix.container.ExoContainerContext;
import org.welvelix.container.RootContainer;
import org.welvelix.services.jcr.RepositoryService;
import org.welvelix.services.jcr.config.RepositoryEntry;
import org.welvelix.services.jcr.config.RepositoryServiceConfiguration;
import org.welvelix.services.jcr.core.ManageableRepository;
import org.welvelix.services.jcr.impl.RepositoryCreationSynchronizer;

class SetCurrentRepositoryValveTest {

  /**
   * Shared with the server's container, so tests can mark tenants CREATION or STARTING while the
   * server runs.
   */
  private static final TemporaryTenantStateHolder HOLDER = new TemporaryTenantStateHolder();
  /**
   * The servlet writes on a Tomcat thread while the test reads, so a concurrent list is used.
   */
  private static final List<String> REACHED = new CopyOnWriteArrayList<>();
  /**
   * Written on a Tomcat thread and read by the test thread, hence volatile.
   */
  private static volatile String afterRequest;
  private static TenantRepositoryService service;
  private static Tomcat tomcat;

  @BeforeAll
  static void start() throws Exception {
    // Host headers are resolved against "cloud.example", so "acme.cloud.example" means tenant
    // "acme".
    System.setProperty(TenantNameResolver.MASTER_HOST_VARIABLE_NAME, "cloud.example");
    List<RepositoryEntry> entries = new ArrayList<>();
    for (String name : new String[] {"repository", "acme", "beta", "gamma"}) {
      entries.add(new RepositoryEntry(name));
    }
    ExoContainer portal = new ExoContainer();
    service = new TenantRepositoryService(new RepositoryServiceConfiguration("repository", entries),
        new ExoContainerContext(portal), new RepositoryCreationSynchronizer());
    service.start();
    // "beta" is configured but taken offline, so it serves as a tenant whose repository is not
    // ready.
    service.getRepository("beta").setState(ManageableRepository.OFFLINE);
    portal.registerComponentInstance(RepositoryService.class, service);
    portal.registerComponentInstance(TemporaryTenantStateHolder.class, HOLDER);
    RootContainer.getInstance().registerPortalContainer("valve-test", portal);

    tomcat = new Tomcat();
    tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
    // Port 0 lets the system pick a free port. get reads the bound port back from the connector.
    tomcat.setPort(0);
    tomcat.getConnector().setProperty("address", "127.0.0.1");
    // Added before the valve under test, so it runs first and reads the name after the rest of the
    // pipeline has returned, which shows whether the valve cleared it.
    tomcat.getHost().getPipeline().addValve(new ValveBase() {
      @Override
      public void invoke(Request request, Response response) throws IOException, javax.servlet.ServletException {
        getNext().invoke(request, response);
        afterRequest = service.getCurrentRepositoryName();
      }
    });
    SetCurrentRepositoryValve valve = new SetCurrentRepositoryValve();
    valve.setPortalContainerName("valve-test");
    tomcat.getHost().getPipeline().addValve(valve);
    Context context = tomcat.addContext("", null);
    Tomcat.addServlet(context, "next", new HttpServlet() {
      @Override
      protected void service(HttpServletRequest request, HttpServletResponse response) {
        // String.valueOf records a missing name as the text "null".
        REACHED.add(String.valueOf(service.getCurrentRepositoryName()));
      }
    });
    context.addServletMappingDecoded("/*", "next");
    tomcat.start();
  }

  @AfterAll
  static void stop() throws Exception {
    tomcat.stop();
    tomcat.destroy();
    System.clearProperty(TenantNameResolver.MASTER_HOST_VARIABLE_NAME);
  }

  @BeforeEach
  void clear() {
    REACHED.clear();
    // "unset" differs from null, so a null seen later proves the outer valve really ran and
    // recorded a cleared name.
    afterRequest = "unset";
  }

  /**
   * A raw HTTP/1.1 request over a socket sets any Host header while still connecting to loopback.
   * Only the status line is read.
   */
  private static int get(String host) throws IOException {
    try (Socket socket = new Socket("127.0.0.1", tomcat.getConnector().getLocalPort())) {
      socket.getOutputStream().write(("GET / HTTP/1.1\r\nHost: " + host + "\r\nConnection: close\r\n\r\n")
          .getBytes(StandardCharsets.US_ASCII));
      String status = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII)).readLine();
      // From "HTTP/1.1 502 ..." the second space-separated part gives 502.
      return Integer.parseInt(status.split(" ")[1]);
    }
  }

  @Test
  void onlineTenantReachesNextStepWithItsRepositoryCurrentUntilTheRequestEnds() throws Exception {
    assertEquals(200, get("acme.cloud.example"));
    assertEquals(List.of("acme"), REACHED);
    // Null afterwards means the valve cleared the current repository once the request was done.
    assertNull(afterRequest);
  }

  @Test
  void tenantWithoutReadyRepositoryGets502AndNeverReachesNextStep() throws Exception {
    // An offline repository is not ready, so the tenant gets 502.
    assertEquals(502, get("beta.cloud.example"));
    HOLDER.setTenantState("gamma", TenantState.CREATION);
    // A tenant marked CREATION is held back with 502.
    assertEquals(502, get("gamma.cloud.example"));
    HOLDER.setTenantState("gamma", TenantState.STARTING);
    // STARTING is treated the same way as CREATION.
    assertEquals(502, get("gamma.cloud.example"));
    // "zeta" has no repository at all and also gets 502.
    assertEquals(502, get("zeta.cloud.example"));
    // None of the held-back requests reached the servlet.
    assertEquals(List.of(), REACHED);
  }

  @Test
  void masterHostPassesThroughWithoutRepository() throws Exception {
    assertEquals(200, get("cloud.example"));
    // No tenant in the host, so the request passes with no current repository.
    assertEquals(List.of("null"), REACHED);
  }
}
