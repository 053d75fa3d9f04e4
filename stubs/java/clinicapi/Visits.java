/*
 * Part of the clinic API stand-in (stubs/): visit notes (SOAP) and discharge summaries.
 */
package clinicapi;

class Visits {

    static void register(ClinicApiServer api, final Store store) {
    }
}
