/*
 * Part of the clinic API stand-in (stubs/): insurance authorizations and medical procedure codes.
 */
package clinicapi;

class Authorizations {

    static void register(ClinicApiServer api, final Store store) {
    }
}
