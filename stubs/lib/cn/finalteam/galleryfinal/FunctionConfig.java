/**
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, gallery and camera picker): which picker
 * functions are on.
 */
package cn.finalteam.galleryfinal;

/**
 * Only camera and preview switches exist here, and neither is read, so no camera or preview screen
 * ever appears.
 */
public class FunctionConfig {
    private final boolean enableCamera;
    private final boolean enablePreview;

    private FunctionConfig(Builder builder) {
        enableCamera = builder.enableCamera;
        enablePreview = builder.enablePreview;
    }

    public static class Builder {
        private boolean enableCamera;
        private boolean enablePreview;

        public Builder setEnableCamera(boolean enable) {
            enableCamera = enable;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            enablePreview = enable;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
