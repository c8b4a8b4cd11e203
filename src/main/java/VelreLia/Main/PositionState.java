package VelreLia.Main;

/**
 * Position coordinates plus a visibility flag. Fields default to 0 and false.
 */
public final class PositionState
{
    float posX;
    float posY;
    float posZ;
    boolean visible;
}
