/*
 * Part of the clinic API stand-in (stubs/): test reports and their files.
 */
package clinicapi;

class Reports {

    static void register(ClinicApiServer api, final Store store) {
    }
}
