/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package laugh.and.learnapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="laugh.and.learnapp.permission.C2D_MESSAGE";
    }
}
