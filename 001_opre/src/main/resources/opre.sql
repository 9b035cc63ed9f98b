-- Tablas del anexo OPRE; se crean en el primer uso de la base.
CREATE TABLE IF NOT EXISTS formulario (
    id INT AUTO_INCREMENT PRIMARY KEY,
    informante VARCHAR(13),
    anio_fiscal INT,
    monto_total_anual_acumulado VARCHAR(2)
);
CREATE TABLE IF NOT EXISTS empresa (
    id INT AUTO_INCREMENT PRIMARY KEY,
    id_formulario INT,
    denominacion VARCHAR(500),
    tipo_sujeto VARCHAR(10),
    codigo_pais VARCHAR(10),
    direccion VARCHAR(500),
    identificacion_tributaria VARCHAR(100),
    supuestos VARCHAR(10)
);
CREATE TABLE IF NOT EXISTS operacion (
    id INT AUTO_INCREMENT PRIMARY KEY,
    id_empresa INT,
    tipo_operacion VARCHAR(10),
    cod_tipo_operacion VARCHAR(10),
    valor DECIMAL(20, 2),
    num_operac INT,
    utiliza_metodo VARCHAR(1),
    met_plena_comp VARCHAR(10),
    cumple_plena_comp VARCHAR(1),
    ajuste_ptf DECIMAL(20, 2),
    margen_obt VARCHAR(10),
    porcent_margen DECIMAL(10, 2)
);
