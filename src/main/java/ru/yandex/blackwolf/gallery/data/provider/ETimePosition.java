/*
 * InitialPosition variant that carries a long eTime; equality, hash and text form all derive from
 * that single value through getETime().
 */
package ru.yandex.blackwolf.gallery.data.provider;

public final class ETimePosition extends InitialPosition {
    private final long eTime;

    public ETimePosition(long eTime) {
        this.eTime = eTime;
    }

    public final long getETime() {
        return this.eTime;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this != o) {
            if (o instanceof ETimePosition) {
                ETimePosition other = (ETimePosition) o;
                if ((this.getETime() == other.getETime() ? 1 : 0) != 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long eTime = this.getETime();
        // For eTime -1 the high and low halves are both all ones, so the XOR is 0, the same hash
        // as eTime 0; equals still tells them apart.
        return (((int) (eTime ^ (eTime >>> 32))));
    }

    @Override
    public java.lang.String toString() {
        return "ETimePosition(eTime=" + this.getETime() + ")";
    }
}
