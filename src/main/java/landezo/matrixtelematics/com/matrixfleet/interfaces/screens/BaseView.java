/*
 * Empty marker interface that each View in this screens package extends.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens;

public interface BaseView {
}
