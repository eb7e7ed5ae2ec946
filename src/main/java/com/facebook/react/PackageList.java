// Stand-in for the class that React Native's autolinking generates in a Gradle build: the app's autolinked native packages.
package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;
import java.util.ArrayList;

/**
 * Lists the packages the host starts from; the constructor ignores the host it is given.
 */
public class PackageList {

  public PackageList(ReactNativeHost reactNativeHost) {}

  /**
   * Each call returns a new list holding only MainReactPackage, so a caller may append to it
   * without changing later results.
   */
  public ArrayList<ReactPackage> getPackages() {
    ArrayList<ReactPackage> packages = new ArrayList<>();
    packages.add(new MainReactPackage());
    return packages;
  }
}
