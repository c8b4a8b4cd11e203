/*
 * Two ways a path can be given: absolute or relative.
 */
package VelreLia.Main;

enum PathMode {
    ABSOLUTE,
    RELATIVE
}
