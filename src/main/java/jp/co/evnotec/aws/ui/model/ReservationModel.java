package jp.co.evnotec.aws.ui.model;

/**
 * A reservation of instances.
 */
public class ReservationModel {

    private String reservationId;

    public String getReservationId() {
        return reservationId;
    }
}
