/*
 * Starts a local multi-tenant server. It builds one repository entry for the default name and one
 * for each tenant named on the command line. A TenantRepositoryService over those entries and an
 * empty TemporaryTenantStateHolder are put into a container, which is registered with the root
 * container under PORTAL_CONTAINER_NAME. An embedded Tomcat then listens on the master port. Each
 * request passes the SetCurrentRepositoryValve on the host pipeline, then the logging filter, then
 * a servlet that prints what those two set. The container is registered before Tomcat starts, so
 * it is in place before the first request can reach the valve.
 */
package com.welvelix.cloud.example;

import com.welvelix.cloud.log.LogbackLoggingFilter;
import com.welvelix.cloud.multitenancy.TemporaryTenantStateHolder;
import com.welvelix.cloud.multitenancy.TenantNameResolver;
import com.welvelix.cloud.multitenancy.TenantRepositoryService;
import com.welvelix.cloud.tomcat.SetCurrentRepositoryValve;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.slf4j.MDC;
import org.welvelix.container.ExoContainer;
import org.welvelix.container.ExoContainerContext;
import org.welvelix.container.RootContainer;
import org.welvelix.container.configuration.ConfigurationManager;
import org.welvelix.container.xml.Configuration;
import org.welvelix.services.jcr.RepositoryService;
import org.welvelix.services.jcr.config.RepositoryEntry;
import org.welvelix.services.jcr.config.RepositoryServiceConfiguration;
import org.welvelix.services.jcr.impl.RepositoryCreationSynchronizer;

/**
 * Example host: sets up the stand-in platform container with one repository per tenant named on
 * the command line, then serves on the master port through the tenant valve and logging filter.
 */
public class TenantServer
{
   /**
    * One name serves both for registering the container and for configuring the valve, so the two
    * uses must stay equal.
    */
   public static final String PORTAL_CONTAINER_NAME = "portal";

   /**
    * Each argument is a tenant name. With no arguments only the default repository exists.
    */
   public static void main(String[] tenants) throws Exception
   {
      List<RepositoryEntry> entries = new ArrayList<RepositoryEntry>();
      // The default entry comes first and carries the same name the configuration uses as its
      // default.
      entries.add(new RepositoryEntry(TenantNameResolver.DEFAULT_REPOSITORY_NAME));
      for (String tenant : tenants)
      {
         entries.add(new RepositoryEntry(tenant));
      }
      ExoContainer portal = new ExoContainer();
      // The configuration is empty, so the service finds no plugins declared for it to merge when
      // it is built or started.
      portal.registerComponentInstance(ConfigurationManager.class, new ConfigurationManager(new Configuration()));
      TenantRepositoryService repositoryService = new TenantRepositoryService(
         new RepositoryServiceConfiguration(TenantNameResolver.DEFAULT_REPOSITORY_NAME, entries),
         new ExoContainerContext(portal), new RepositoryCreationSynchronizer());
      // Started before it is registered and before Tomcat accepts requests, so no request can see
      // an unstarted service.
      repositoryService.start();
      portal.registerComponentInstance(RepositoryService.class, repositoryService);
      // The holder starts empty, so no tenant is marked CREATION or STARTING. The valve holds back
      // no tenant for that reason.
      portal.registerComponentInstance(TemporaryTenantStateHolder.class, new TemporaryTenantStateHolder());
      RootContainer.getInstance().registerPortalContainer(PORTAL_CONTAINER_NAME, portal);

      Tomcat tomcat = new Tomcat();
      // A fresh temporary directory per run, so runs do not share Tomcat work files.
      tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
      // Gives 8080 when no master host property is set, and 80 when a host is set without a port.
      tomcat.setPort(TenantNameResolver.getMasterPort());
      // Tomcat creates its default connector only in this call, on the port set just above.
      // Without it the server would not listen.
      tomcat.getConnector();
      SetCurrentRepositoryValve valve = new SetCurrentRepositoryValve();
      valve.setPortalContainerName(PORTAL_CONTAINER_NAME);
      // A host-level valve runs before the context and its filter, so the repository is chosen
      // before the filter and servlet run.
      tomcat.getHost().getPipeline().addValve(valve);

      // Root path with no document base, so every path goes to this context and no static files
      // are served.
      Context context = tomcat.addContext("", null);
      FilterDef filterDef = new FilterDef();
      filterDef.setFilterName("tenantLogging");
      // The filter puts the tenant into the MDC key "currentTenant" only while the chain runs, so
      // the servlet below can read it.
      filterDef.setFilter(new LogbackLoggingFilter());
      context.addFilterDef(filterDef);
      FilterMap filterMap = new FilterMap();
      filterMap.setFilterName("tenantLogging");
      filterMap.addURLPattern("/*");
      context.addFilterMap(filterMap);
      Tomcat.addServlet(context, "tenant", new HttpServlet()
      {
         @Override
         protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
         {
            response.setContentType("text/plain");
            // For a request to the bare master host no tenant repository is current, and the line
            // reads "repository=null".
            response.getWriter().println("repository=" + repositoryService.getCurrentRepositoryName()
               + " currentTenant=" + MDC.get("currentTenant"));
         }
      });
      // Every path reaches the one servlet.
      context.addServletMappingDecoded("/*", "tenant");

      tomcat.start();
      // Blocks the main thread until the server receives its shutdown command, which keeps the
      // process running.
      tomcat.getServer().await();
   }
}
