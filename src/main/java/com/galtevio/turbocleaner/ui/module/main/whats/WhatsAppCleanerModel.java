/*
 * Declares an empty public class with no fields or methods.
 */
package com.galtevio.turbocleaner.ui.module.main.whats;

public class WhatsAppCleanerModel {
}
