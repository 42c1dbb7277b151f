// Part of the fleet backend stand-in (see FleetBackend): endpoints of one area of the app.
package fleetbackend;

final class FleetEndpoints {

    static void register(FleetBackend b) {
    }
}
