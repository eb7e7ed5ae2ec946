/*
 * Checks which JS bundle path the application's host returns once CodePush status files sit under
 * the app's files dir. A test writes codepush.json naming the current package hash1, and
 * hash1/app.json carrying the versionName and a binaryModifiedTime, then asks the host for
 * packages and then for the bundle. The update's absolute path is expected only when
 * binaryModifiedTime equals the CODE_PUSH_APK_BUILD_TIME resource. With no update, a mismatched
 * time or an unparsable codepush.json, the APK asset bundle is expected.
 */
package com.elriria;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.facebook.react.ReactApplication;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The JS bundle that CodePush chooses, with updates laid out in the app's files dir as CodePush lays them out. */
@RunWith(RobolectricTestRunner.class)
public class CodePushBundleTest {

  private static final String APK_BUNDLE = "assets://index.android.bundle";

  private final Application application = RuntimeEnvironment.getApplication();
  /**
   * All status files and bundles written by these tests live under filesDir/CodePush.
   */
  private final File codePush = new File(application.getFilesDir(), "CodePush");

  /** React Native asks for the packages, and so makes CodePush, before it asks for the bundle. */
  private String jsBundleFile() {
    MainApplicationReactNativeHost host = (MainApplicationReactNativeHost) ((ReactApplication) application).getReactNativeHost();
    // The returned list is discarded; the call matters only for what it does to the host before
    // getJSBundleFile runs.
    host.getPackages();
    return host.getJSBundleFile();
  }

  private static void write(File file, String text) throws Exception {
    // The return value is ignored, since a missing parent would make Files.write throw anyway.
    file.getParentFile().mkdirs();
    // Default options create or truncate the file, so writing codepush.json again replaces its old
    // contents whole.
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  /** Installs an update for this app's versionName, made for the binary built at binaryModifiedTime. */
  private File install(String binaryModifiedTime) throws Exception {
    // The appVersion in app.json is read from the installed package, so these tests follow
    // whatever versionName the build sets.
    String versionName = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
    // currentPackage names the hash1 directory, where app.json and the bundle are written next.
    write(new File(codePush, "codepush.json"), "{\"currentPackage\":\"hash1\"}");
    write(new File(codePush, "hash1/app.json"), "{\"packageHash\":\"hash1\",\"appVersion\":\"" + versionName
        + "\",\"binaryModifiedTime\":\"" + binaryModifiedTime + "\"}");
    File bundle = new File(codePush, "hash1/index.android.bundle");
    write(bundle, "// update");
    return bundle;
  }

  @Test
  public void noUpdateGivesTheApkBundle() {
    assertEquals(APK_BUNDLE, jsBundleFile());
  }

  @Test
  public void updateForThisBinaryGivesItsBundle() throws Exception {
    File bundle = install(application.getString(R.string.CODE_PUSH_APK_BUILD_TIME));
    assertEquals(bundle.getAbsolutePath(), jsBundleFile());
  }

  @Test
  public void updateForAnotherBinaryOrCorruptStatusGivesTheApkBundle() throws Exception {
    String buildTime = application.getString(R.string.CODE_PUSH_APK_BUILD_TIME);
    // One less than the real time, e.g. 1000 becomes 999, so only binaryModifiedTime differs;
    // parseLong throws, and the test fails, if the resource is not a decimal long.
    install(String.valueOf(Long.parseLong(buildTime) - 1));
    assertEquals(APK_BUNDLE, jsBundleFile());
    // Reinstalling with the matching time leaves the corrupt status file as the only reason for
    // the fallback that follows.
    install(buildTime);
    write(new File(codePush, "codepush.json"), "{corrupt");
    assertEquals(APK_BUNDLE, jsBundleFile());
  }

  @Test
  public void resourcesKeepTheirIdsAndTheBuildTime() {
    // The build time resource must equal the value the test run passes in as a system property.
    assertEquals(System.getProperty("codepush.apk.build.time"), application.getString(R.string.CODE_PUSH_APK_BUILD_TIME));
    // A lookup by name must give the same id as the R constant, so code that finds the resource by
    // name and code that uses R agree.
    assertEquals(R.string.CODE_PUSH_APK_BUILD_TIME, application.getResources().getIdentifier("CODE_PUSH_APK_BUILD_TIME", "string", "com.elriria"));
    assertEquals(R.string.app_name, application.getResources().getIdentifier("app_name", "string", "com.elriria"));
    // The label Android shows for the app comes from app_name.
    assertEquals(application.getString(R.string.app_name), application.getApplicationInfo().loadLabel(application.getPackageManager()));
  }
}
