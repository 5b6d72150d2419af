/*
 * Declares no fields or methods and has no behavior.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng;

public class IgoreListManager {
}
