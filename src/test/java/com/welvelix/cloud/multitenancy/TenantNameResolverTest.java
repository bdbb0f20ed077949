/*
 * Checks how TenantNameResolver reads the tenant from a request URL relative to the master host
 * property, and how it derives the master port and URL from the host and port properties.
 */
package com.welvelix.cloud.multitenancy;

import static com.welvelix.cloud.multitenancy.TenantNameResolver.MASTER_HOST_VARIABLE_NAME;
import static com.welvelix.cloud.multitenancy.TenantNameResolver.MASTER_PORT_VARIABLE_NAME;
import static com.welvelix.cloud.multitenancy.TenantNameResolver.getTenantName;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TenantNameResolverTest {

  @AfterEach
  void clear() {
    System.clearProperty(MASTER_HOST_VARIABLE_NAME);
    // Both properties are cleared so each test starts from the defaults.
    System.clearProperty(MASTER_PORT_VARIABLE_NAME);
  }

  @Test
  void tenantIsTheHostPartBeforeTheMasterHost() throws Exception {
    System.setProperty(MASTER_HOST_VARIABLE_NAME, "cloud.example");
    assertEquals("acme", getTenantName("http://acme.cloud.example:8080/portal"));
    assertEquals("acme", getTenantName("http://www.ACME.Cloud.example/"));
  }

  @Test
  void hostsWithoutTenantGiveNull() throws Exception {
    System.setProperty(MASTER_HOST_VARIABLE_NAME, "cloud.example");
    // The bare master host has no tenant part.
    assertNull(getTenantName("http://cloud.example/"));
    assertNull(getTenantName("http://www.cloud.example/"));
    // A different parent domain is not the master host.
    assertNull(getTenantName("http://acme.other.example/"));
    // "xcloud.example" only ends with the master host text. A tenant needs a dot right before the
    // master host.
    assertNull(getTenantName("http://xcloud.example/"));
  }

  @Test
  void masterPortAndUrlFollowTheProperties() {
    // With neither property set, the defaults are port 8080 and "localhost:8080".
    assertEquals(8080, TenantNameResolver.getMasterPort());
    assertEquals("localhost:8080", TenantNameResolver.getMasterUrl());
    System.setProperty(MASTER_HOST_VARIABLE_NAME, "cloud.example");
    // With a host and no port, the port is 80 and the URL has no port part.
    assertEquals(80, TenantNameResolver.getMasterPort());
    assertEquals("cloud.example", TenantNameResolver.getMasterUrl());
    System.setProperty(MASTER_PORT_VARIABLE_NAME, "9090");
    // An explicit port is appended after a colon, even though a host is set.
    assertEquals("cloud.example:9090", TenantNameResolver.getMasterUrl());
  }
}
