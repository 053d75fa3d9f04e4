/*
 * Part of the clinic API stand-in (stubs/): discharge summaries.
 */
package clinicapi;

class Discharge {

    static void register(ClinicApiServer api, final Store store) {
    }
}
