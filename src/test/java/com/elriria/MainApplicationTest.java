/*
 * Checks the host configuration reached through the ReactApplication interface on the application
 * Robolectric creates. A reflection helper calls protected methods declared on ReactNativeHost or
 * DefaultReactNativeHost against the live host, so any override in the host is what runs. The
 * tests cover which application and host are used, the package list and CodePush's key and
 * context, developer support against the buildconfig.debug property, the main module name, and the
 * JS engine and TurboModule settings.
 */
package com.elriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.facebook.react.JSEngineResolutionAlgorithm;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.react.shell.MainReactPackage;
import com.microsoft.codepush.react.CodePush;
import java.lang.reflect.Method;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's answers, asked on the application that Robolectric creates from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

  private final Application application = RuntimeEnvironment.getApplication();

  private MainApplicationReactNativeHost host() {
    return (MainApplicationReactNativeHost) ((ReactApplication) application).getReactNativeHost();
  }

  /** Calls a protected method that React Native declares and the host inherits. */
  private Object inherited(Class<?> declaringClass, String name) throws Exception {
    // getDeclaredMethod is needed because getMethod finds only public methods; invoke still
    // dispatches to the host's override, if it has one.
    Method method = declaringClass.getDeclaredMethod(name);
    // The methods are protected and this test is in another package, so access must be opened
    // before invoke.
    method.setAccessible(true);
    return method.invoke(host());
  }

  @Test
  public void androidStartsMainApplicationWithItsHost() throws Exception {
    assertTrue(application instanceof MainApplication);
    // The host must hold the same application object it was built with.
    assertSame(application, inherited(ReactNativeHost.class, "getApplication"));
    // Repeated calls return one host, not a new host each time.
    assertSame(host(), ((ReactApplication) application).getReactNativeHost());
    System.out.println("Started " + application.getClass().getName() + " with " + host().getClass().getName());
  }

  @Test
  public void packagesAreTheAutolinkedOnesAndCodePush() {
    List<ReactPackage> packages = host().getPackages();
    // Exactly two packages are allowed: the first from PackageList, then CodePush.
    assertEquals(2, packages.size());
    assertTrue(packages.get(0) instanceof MainReactPackage);
    CodePush codePush = (CodePush) packages.get(1);
    // The key must match the literal given to CodePush exactly.
    assertEquals("YOUR_CODEPUSH_DEPLOYMENT_KEY", codePush.getDeploymentKey());
    assertSame(application, codePush.getContext());
  }

  @Test
  public void developerSupportFollowsTheBuildType() {
    // parseBoolean gives false for a missing property or anything other than "true", so without
    // the property developer support is expected to be off.
    assertEquals(Boolean.parseBoolean(System.getProperty("buildconfig.debug")), host().getUseDeveloperSupport());
  }

  @Test
  public void devServerLoadsTheIndexModule() {
    assertEquals("index", host().getJSMainModuleName());
  }

  @Test
  public void reactNativeRunsHermesOnTheOldArchitecture() throws Exception {
    assertSame(JSEngineResolutionAlgorithm.HERMES, inherited(DefaultReactNativeHost.class, "getJSEngineResolutionAlgorithm"));
    // A null builder means the host supplies no TurboModule delegate.
    assertNull(inherited(DefaultReactNativeHost.class, "getReactPackageTurboModuleManagerDelegateBuilder"));
  }
}
