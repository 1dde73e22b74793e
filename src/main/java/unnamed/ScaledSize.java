/*
 * Immutable triple of width, height and scale with value equality. The two-argument constructor
 * uses scale 1.0, and EMPTY is 0 by 0 at scale 1.0.
 */
package unnamed;

public final class ScaledSize {

  public static final ScaledSize EMPTY = new ScaledSize(0, 0);

  public final int height;

  public final float scale;

  public final int width;

  static {
    SharedHelpers.toKeyString(0);
    SharedHelpers.toKeyString(1);
    SharedHelpers.toKeyString(3);
  }

  public ScaledSize(int width, int height) {
    this(1.0f, width, height);
  }

  public ScaledSize(float scale, int width, int height) {
    this.width = width;
    this.height = height;
    this.scale = scale;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ScaledSize)) {
      return false;
    }
    ScaledSize other = (ScaledSize) o;
    return width == other.width && height == other.height && scale == other.scale;
  }

  @Override
  public int hashCode() {
    // For example, 2 by 3 at scale 1.0: 7*31+2 = 219, then 219*31+3 = 6792, then 6792*31 = 210552
    // plus the raw bits of 1.0f (1065353216) gives 1065563768.
    int result = 7;
    result = 31 * result + width;
    result = 31 * result + height;
    result = 31 * result + Float.floatToRawIntBits(scale);
    return result;
  }
}
