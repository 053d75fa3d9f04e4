/*
 * Part of the clinic API stand-in (stubs/): the health profile (conditions, allergies, surgeries, vaccinations) and medications.
 */
package clinicapi;

class Health {

    static void register(ClinicApiServer api, final Store store) {
    }
}
