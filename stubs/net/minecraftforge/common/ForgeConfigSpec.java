// Host stand-in for Forge's ForgeConfigSpec.
package net.minecraftforge.common;

public class ForgeConfigSpec {

    public static class Builder {

        public Builder push(String section) {
            return this;
        }

        public Builder comment(String comment) {
            return this;
        }

        /**
         * Name, min and max are ignored here; Forge corrects loaded values outside the range.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return new IntValue(defaultValue);
        }

        public Builder pop() {
            return this;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec();
        }
    }

    public static class IntValue {

        private int value;

        IntValue(int value) {
            this.value = value;
        }

        public Integer get() {
            return value;
        }

        public void set(Integer value) {
            this.value = value;
        }
    }
}
