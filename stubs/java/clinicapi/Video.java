/*
 * Part of the clinic API stand-in (stubs/): video sessions for appointments and calls between doctors.
 */
package clinicapi;

class Video {

    static void register(ClinicApiServer api, final Store store) {
    }
}
