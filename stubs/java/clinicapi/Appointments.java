/*
 * Part of the clinic API stand-in (stubs/): appointments, their cancellation and the weekly availability slots.
 */
package clinicapi;

class Appointments {

    static void register(ClinicApiServer api, final Store store) {
    }
}
