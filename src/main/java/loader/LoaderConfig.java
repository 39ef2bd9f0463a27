/*
 * Neither the builder nor the config has fields, so each build returns a fresh, empty instance.
 */
package loader;

/**
 * Image-loader settings of the picker (PickerOptions.getLoader). The picker sets none of its own,
 * so a built config carries no values.
 */
public class LoaderConfig {

    public static class Builder {

        public LoaderConfig build() {
            return new LoaderConfig();
        }
    }
}
