/*
 * Part of the clinic API stand-in (stubs/): health trackers and their readings.
 */
package clinicapi;

class Trackers {

    static void register(ClinicApiServer api, final Store store) {
    }
}
