package VelreLia.Main;

/**
 * Which menu actions are ON/OFF toggles, and their state. The table is the set of flags that
 * CommandDispatcher flips; main commands come as 1000 + code, the counter toggles as raw codes.
 */
final class ActionChecker {

    static boolean isToggleable(int actionId) {
        switch (actionId) {
            case 1044:
            case 1129:
            case 1130:
            case 1132:
            case 1210:
            case 1240:
            case 1249:
            case 1251:
            case 1286:
            case 1291:
            case 1292:
            case 131:
            case 134:
            case 137:
                return true;
            default:
                return false;
        }
    }

    static boolean isToggledOn(int actionId) {
        switch (actionId) {
            case 1044:
                return AppState.detailedMap;
            case 1129:
                return AppState.showPoints;
            case 1130:
                return AppState.showWaypoints;
            case 1132:
                return AppState.gpsTracking;
            case 1210:
                return AppState.showParents;
            case 1240:
            case 1286:
                return AppState.showCalibration;
            case 1249:
                return AppState.courseUp;
            case 1251:
                return AppState.perspective3d == 1;
            case 1291:
                return AppState.showRwpProximity;
            case 1292:
                return Sms.active;
            case 131:
                return AppState.counter1Enabled;
            case 134:
                return AppState.counter2Enabled;
            case 137:
                return AppState.counter3Enabled;
            default:
                return false;
        }
    }

    // A toggle changes the ON/OFF text, so the menu must be redrawn
    static boolean requiresRefresh(int actionId) {
        return isToggleable(actionId);
    }
}
