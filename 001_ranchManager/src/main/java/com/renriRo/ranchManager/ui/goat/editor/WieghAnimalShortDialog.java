/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.renriRo.ranchManager.ui.goat.editor;

public class WieghAnimalShortDialog {
}
