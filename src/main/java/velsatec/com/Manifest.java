package velsatec.com;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "velsatec.com.permission.C2D_MESSAGE";
    }
}
