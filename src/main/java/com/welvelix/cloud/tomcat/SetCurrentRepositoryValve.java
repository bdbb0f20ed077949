/*
 * Routes each request to a tenant's content repository: it takes a tenant name from the request
 * URL and, when one is found, makes that tenant's repository current while the rest of the valve
 * pipeline runs, then resets it. Components are looked up in the current container, or in the
 * configured portal container when the current one is the root container. A tenant whose
 * repository is not online, is still being created or started, or fails lookup gets a 502 error
 * instead of reaching the next valve. Requests without a tenant pass straight through.
 */
package com.welvelix.cloud.tomcat;

import com.welvelix.cloud.multitenancy.TemporaryTenantStateHolder;
import com.welvelix.cloud.multitenancy.TenantNameResolver;
import com.welvelix.cloud.multitenancy.TenantRepositoryService;

import java.io.IOException;

import javax.jcr.RepositoryException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.valves.RequestFilterValve;
import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;
import org.welvelix.container.ExoContainer;
import org.welvelix.container.ExoContainerContext;
import org.welvelix.container.RootContainer;
import org.welvelix.services.jcr.RepositoryService;
import org.welvelix.services.jcr.config.RepositoryConfigurationException;
import org.welvelix.services.jcr.core.ManageableRepository;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SetCurrentRepositoryValve extends RequestFilterValve {

  private static final Logger LOG = LoggerFactory.getLogger(SetCurrentRepositoryValve.class);
  
  /**
   * Name of the portal container used for component lookups when the current container is the root
   * container.
   */
  private String portalContainerName;

  public String getPortalContainerName() {
    return portalContainerName;
  }

  public void setPortalContainerName(String portalContainerName) {
    this.portalContainerName = portalContainerName;
  }

  @Override
  protected Log getLog() {
    return LogFactory.getLog(SetCurrentRepositoryValve.class);
  }

  public void invoke(Request request, Response response) throws IOException, ServletException {
    String tenant = TenantNameResolver.getTenantName(request.getRequestURL().toString());

    if (tenant != null) {
      
      ExoContainer currentContainer = ExoContainerContext.getCurrentContainer();
      // A root container is swapped for the named portal container so the two lookups below
      // resolve there.
      if (currentContainer instanceof RootContainer) {
        currentContainer = RootContainer.getInstance().getPortalContainer(getPortalContainerName());
      }
      
      RepositoryService repositoryService = (RepositoryService) currentContainer.getComponentInstanceOfType(RepositoryService.class);
      TemporaryTenantStateHolder temporaryTenantStateHolder = (TemporaryTenantStateHolder) currentContainer.getComponentInstanceOfType(TemporaryTenantStateHolder.class);
      try {
        // Both checks must pass: the repository is ONLINE and is not still being created or
        // started.
        if (repositoryService.getRepository(tenant).getState() == ManageableRepository.ONLINE && !temporaryTenantStateHolder.isCreationOrStarting(tenant)) {
          // Set before the next valve runs so downstream code works against this tenant's
          // repository.
          repositoryService.setCurrentRepositoryName(tenant);
          getNext().invoke(request, response);
        } else {
          LOG.warn("Impossible to set current repository name '" + tenant + "'. Request url:" + request.getRequestURL().toString());
          response.sendError(HttpServletResponse.SC_BAD_GATEWAY, "Repository " + tenant + " does not exists");
        }
      } catch (RepositoryConfigurationException rce) {
        LOG.warn("Impossible to set current repository name '" + tenant + "'. Request url:" + request.getRequestURL().toString());
        response.sendError(HttpServletResponse.SC_BAD_GATEWAY, "Repository " + tenant + " does not exists");
      } catch (RepositoryException e) {
        LOG.warn("Impossible to set current repository name '" + tenant + "'. Request url:" + request.getRequestURL().toString());
        response.sendError(HttpServletResponse.SC_BAD_GATEWAY, "Repository " + tenant + " does not exists");
      } finally {
        // Runs on the forwarded path and on both error paths, so the current repository is reset
        // in every case; only TenantRepositoryService has a reset, and any other implementation
        // just logs an error.
        if (repositoryService instanceof TenantRepositoryService) {
          ((TenantRepositoryService) repositoryService).resetCurrentRepository();
        } else {
          LOG.error("Unable to reset current repository. com.welvelix.cloud.multitenancy.TenantRepositoryService.resetCurrentRepository() should be used");
        }
      }
    } else {
      // No tenant in the URL, so the current repository is left untouched.
      getNext().invoke(request, response);
    }
  }

}
